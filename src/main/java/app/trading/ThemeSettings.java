/*
 * Lets the user choose the app's night mode from a single-choice dialog and applies it through
 * AppCompatDelegate. The dialog opens on the value from getThemeInt and records taps without
 * applying them. On Apply it sets the mode and saves the chosen index to shared preferences.
 */
package app.trading;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.assetpack.AppUtilsKt;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ThemeSettings {
    // 0: follow system, 1: light, 2: dark; other values are ignored
    public static void applyNightMode(int mode){
        switch (mode){
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }
    }

    public static void showThemeDialog(Context context) {
        int selectedTheme = AppUtilsKt.getThemeInt(context);
        // A one-element array lets the click lambdas change the selection, since a local variable
        // captured by a lambda must be effectively final.
        final int[] selection = {selectedTheme};

        // Create an AlertDialog
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle("Select theme");

        // Array of theme options
        // Tapping an item only records its index; nothing changes until Apply is pressed.
        builder.setSingleChoiceItems(R.array.dark_mode_array, selection[0], (dialog, which) -> selection[0] = which);
        // Apply sets the night mode first and then saves the index under theme_int. apply() writes
        // asynchronously, and a failure to save is only logged.
        builder.setPositiveButton("Apply", (dialog, which) -> {
            applyNightMode(selection[0]);
            if (context != null) {
                try {
                    SharedPreferences.Editor editor = context.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE).edit();
                    editor.putInt("theme_int", selection[0]);
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        // Show the dialog
        builder.create().show();
    }
}
