/*
 * Inflates a preference XML resource given in the fragment arguments and can set the activity
 * title from them. The static m_xml keeps the last resource that came in through ARG_XML, so a
 * fragment with no ARG_XML, for example one opened for a nested screen, inflates from that same
 * file. After inflating, the fragment records itself in m_currentInstance and calls
 * postPreferenceCreation when its activity implements OnPreferenceCreated.
 */
package lanrito.tunneltothementalplane.fragments;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Shows a preferences file, or with only ARG_PREFERENCE_ROOT the nested screen of the file shown
 * before, and tells its activity once the preferences exist.
 */
public class PrefsFragment extends PreferenceFragmentCompat {
    private static final String ARG_XML = "xml";
    private static final String ARG_TITLE = "title";
    public static PrefsFragment m_currentInstance;
    /**
     * Shared by all instances and never reset, so it stays at the last resource seen.
     */
    private static int m_xml;

    public interface OnPreferenceCreated {
        void postPreferenceCreation();
    }

    public static PrefsFragment newInstance(int xml) {
        return newInstance(null, xml);
    }

    public static PrefsFragment newInstance(String title, int xml) {
        PrefsFragment fragment = new PrefsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_XML, xml);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_XML))
            m_xml = args.getInt(ARG_XML);
        // newInstance(int) stores a null title, and the activity title then stays as it is.
        if (args != null && args.getString(ARG_TITLE) != null)
            requireActivity().setTitle(args.getString(ARG_TITLE));
        m_currentInstance = this;
        // A null rootKey inflates the whole file; otherwise the screen with that key becomes the
        // root.
        setPreferencesFromResource(m_xml, rootKey);
        if (getActivity() instanceof OnPreferenceCreated)
            ((OnPreferenceCreated) getActivity()).postPreferenceCreation();
    }
}
