/*
 * ViewModel for the profile screen; its constructor sets a fixed text on a MutableLiveData held
 * only in a local variable.
 */
package profile.handlers;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ProfileViewModel extends ViewModel {

    public ProfileViewModel() {
        MutableLiveData<String> mText = new MutableLiveData<>();
        mText.setValue("This is profile fragment");
    }
}
