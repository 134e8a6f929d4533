/*
 * Handles taps on the main screen's menu, choosing a behaviour from the action code given at
 * construction. Codes 1 and 2 record a body choice in the activity's preferences and then open
 * ChooseOption. Codes 0, 4 and 5 open external store or web links, 3 shares the app, 6 finishes
 * the activity, and any other code only hides overView. The listener keeps the activity and reads
 * its pref and overView fields on every click.
 */
package app.gesture;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.norberel.menabsmaker.ChooseOption;
import com.norberel.menabsmaker.MainActivity;

public final class MenuClickListener implements View.OnClickListener
{
    public final MainActivity activity;
    public final int action;

    public MenuClickListener(MainActivity mainActivity, int action)
    {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v)
    {
        switch (action) {
            case 6:
                // finish() only schedules the activity to close, so the next line still runs and
                // hides overView.
                activity.finish();
                activity.overView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                // Any exception from ShareApp is swallowed, so a failed share leaves the screen as
                // it was.
                try {
                    activity.ShareApp(v);
                } catch (Exception ignored) {
                }
                break;
            case 2:
                try {
                    SharedPreferences.Editor s_preference = activity.pref.edit();
                    s_preference.putString("TempValue", "MenBodySuit");
                    // commit() writes synchronously, so the stored TempValue is saved before
                    // ChooseOption is launched.
                    s_preference.commit();
                    Intent a_main = new Intent(activity, ChooseOption.class);
                    // SINGLE_TOP reuses a ChooseOption already at the top of the stack instead of
                    // stacking a second copy.
                    a_main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(a_main);
                } catch (Exception ignored) {
                }
                break;
            case 1:
                try {
                    // This is the same flow as action 2, differing only in the stored value.
                    SharedPreferences.Editor s_preference = activity.pref.edit();
                    s_preference.putString("TempValue", "MenAbs");
                    s_preference.commit();
                    Intent b_main = new Intent(activity, ChooseOption.class);
                    b_main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(b_main);
                } catch (Exception ignored) {
                }
                break;
            case 0: {
                Uri uri =
                        Uri.parse("https://app-maker.example/privacy-policy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                break;
            }
            case 5:
                try {
                    // The market: scheme needs a store app. When none handles it,
                    // ActivityNotFoundException leads to the web listing below.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=com.example.bodyeditor")));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=com.example.bodyeditor")));
                }
                break;
            case 4:
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/collection/cluster?clp=igNIChkKEzg0MDU4MjAzMzgxMTAwMzg5ODkQCBgDEikKI2NvbS52aXBhc3R1ZGlvLndpbGRhbmltYWxwaG90b2ZyYW1lEAEYAxgB:S:ANO1ljLOETI&gsr=CkuKA0gKGQoTODQwNTgyMDMzODExMDAzODk4ORAIGAMSKQojY29tLnZpcGFzdHVkaW8ud2lsZGFuaW1hbHBob3RvZnJhbWUQARgDGAE%3D:S:ANO1ljJ6tck")));
                } catch (ActivityNotFoundException e) {
                    // With no app for the link, nothing opens.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/collection/cluster?clp=igNIChkKEzg0MDU4MjAzMzgxMTAwMzg5ODkQCBgDEikKI2NvbS52aXBhc3R1ZGlvLndpbGRhbmltYWxwaG90b2ZyYW1lEAEYAxgB:S:ANO1ljLOETI&gsr=CkuKA0gKGQoTODQwNTgyMDMzODExMDAzODk4ORAIGAMSKQojY29tLnZpcGFzdHVkaW8ud2lsZGFuaW1hbHBob3RvZnJhbWUQARgDGAE%3D:S:ANO1ljJ6tck")));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                break;
            default:
                // Any unlisted code, such as 7 or -1, reaches here and only hides overView.
                activity.overView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
