package app.trading;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertController;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.assetpack.AppUtilsKt;

import f.j_2;

import j5.b_2;

public class ThemeSettings {
    // 0: follow system, 1: light, 2: dark; other values are ignored
    public static void applyNightMode(int px){
        switch (px){
            case 0:
                j_2.y(-1);
                break;
            case 1:
                j_2.y(1);
                break;
            case 2:
                j_2.y(2);
                break;
        }
    }

    public static void showThemeDialog(Context context) {
        context.getResources().getStringArray(R.array.dark_mode_array);
        int selectedTheme = AppUtilsKt.getThemeSetting(context);
        // Lambdas may only capture effectively final locals, so the choice lives in a one-element
        // array that the click listeners can update.
        final int[] selection = {selectedTheme};

        // Create an AlertDialog
        b_2 builder = new b_2(context);
        AlertController.b_2 params = builder.a;
        params.e = "Select theme";

        // Array of theme options
        params.m = params.a.getResources().getTextArray(R.array.dark_mode_array);
        // Tapping an item only records its index; nothing changes until Apply is pressed.
        params.o = (dialog, which) -> selection[0] = which;
        params.q = selection[0];
        params.p = true;
        params.h = "Apply";
        params.i = (dialog, which) -> {
            // The mode is applied before it is saved, so a failed write still changes the theme
            // for this run. The saved value is the raw list index.
            applyNightMode(selection[0]);
            if (context != null) {
                try {
                    // Mode 0 is Context.MODE_PRIVATE.
                    SharedPreferences.Editor editor = context.getSharedPreferences("niota_settings_shared_preference", 0).edit();
                    editor.putInt("theme_int", selection[0]);
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        params.j = "Cancel";
        params.k = (dialog, which) -> dialog.dismiss();

        // Show the dialog
        builder.a().show();
    }
}
