/*
 * Opens the system app-details settings page for this app when the view is clicked, building a
 * "package:" URI from the ChooseOption activity's package name and launching it from that
 * activity.
 */
package app.gesture;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norberel.menabsmaker.ChooseOption;

public final class AppSettingsClickListener implements View.OnClickListener {
    public final ChooseOption activity;

    public AppSettingsClickListener(ChooseOption chooseOption) {
        this.activity = chooseOption;
    }

    @Override
    public final void onClick(View view) {
        ChooseOption chooseOption = this.activity;
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        StringBuilder sb = new StringBuilder("package:");
        sb.append(chooseOption.getPackageName());
        intent.setData(Uri.parse(sb.toString()));
        chooseOption.startActivity(intent);
    }
}
