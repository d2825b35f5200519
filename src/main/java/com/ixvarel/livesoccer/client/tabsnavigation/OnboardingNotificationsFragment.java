package com.ixvarel.livesoccer.client.tabsnavigation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvarel.livesoccer.client.R;

/**
 * A static onboarding page that inflates the notifications layout and has no other logic.
 */
public class OnboardingNotificationsFragment extends OnboardingBaseFragment {

    private static final String TAG = OnboardingNotificationsFragment.class.getSimpleName();

    public static OnboardingNotificationsFragment newInstance() {
        OnboardingNotificationsFragment fragment = new OnboardingNotificationsFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            //Genera la pantalla del fragment
            if (!isFragmentViewGenerated()) {
                //Genero el contenido principal del fragment
                //Lo seteo para que solo se pueda llamar al metodo una vez
                ViewGroup mainViewGroup = getContentView(R.layout.onboarding_notifications_fragment);
                //Seteo el fragment para que no vuelva a ser llamado
                setFragmentView(mainViewGroup);
            } else {
                // A view that was already generated is returned straight away, so the layout is
                // inflated only once per fragment.
                return getFragmentView(-1, inflater, container, savedInstanceState);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        // On the first build, the generated view is passed through the super call; the same call
        // is used after an exception.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
