package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The common base of the app's screens.
 */
public class ActivityHost extends AppCompatActivity {
}
