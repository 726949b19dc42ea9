package lanrito.tunneltothementalplane.contexts;

import android.content.Context;

/** Implements simple function that all activities here should be using. */
public interface IBaseActivity {
    /** Provides an instance of the context of our Activity to our library. */
    Context getContext() ;
}
