/*
 * A view model tied to the Application passed in at construction, with no state of its own.
 */
package app.viewmodel;

import android.app.Application;

public class ApplicationViewModel extends androidx.lifecycle.AndroidViewModel {
    public ApplicationViewModel(Application application) { super(application); }


}
