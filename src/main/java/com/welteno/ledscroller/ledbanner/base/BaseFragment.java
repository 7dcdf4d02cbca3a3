/*
 * Empty common base for fragments; it adds nothing to Fragment.
 */
package com.welteno.ledscroller.ledbanner.base;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
