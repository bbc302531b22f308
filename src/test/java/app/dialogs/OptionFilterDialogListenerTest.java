package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.example.swipebutton_library.SwipeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.options.ChartSelectionState;

@RunWith(RobolectricTestRunner.class)
public class OptionFilterDialogListenerTest {

    @Test
    public void swipeCopiesTheFilterChoiceIntoTheChartState() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        ChartSelectionState state = new ChartSelectionState();
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.view_oi_vs_time_filter_dialog);
        dialog.show();
        SwipeButton swipe = dialog.findViewById(R.id.swipe_order_button);
        swipe.setOnActiveListener(new OptionFilterDialogListener(dialog, state));
        ((RadioButton) dialog.findViewById(R.id.radio_daychange)).setChecked(true);
        ((RadioButton) dialog.findViewById(R.id.radio_stock)).setChecked(true);

        // No series ticked: the state keeps all its values and the dialog shows the error.
        swipe.performClick();
        assertTrue(state.showCall && state.showPut && state.showFuture && state.outstanding && state.index);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error_text).getVisibility());
        assertTrue(dialog.isShowing());

        ((CheckBox) dialog.findViewById(R.id.put_checkBox)).setChecked(true);
        swipe.performClick();
        assertFalse(state.showCall);
        assertTrue(state.showPut);
        assertFalse(state.showFuture);
        assertFalse(state.outstanding);
        assertFalse(state.index);
        assertFalse(dialog.isShowing());
    }
}
