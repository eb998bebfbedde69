/*
 * Second claim-workflow page. It inflates its layout, then fills one text view with a string
 * resource styled by the host's setTypeface. Since getActivity() is cast to ClaimWorkFlowActivity,
 * the fragment must be added by that activity.
 */
package com.fennolio.amiinsurance.activities.common.mycard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fennolio.amiinsurance.live.R;

public class ClaimWorkFlowTwoFragment extends Fragment {
    View rootView;
    TextView claimTwoText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_claimworkflowtwo,container,false);
        // Marks this fragment as taking part in the host's options menu.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Work on child views waits for this callback, because only now does the inflated view
        // exist.
        super.onViewCreated(view, savedInstanceState);

        /**
         * find view
         * **/
        claimTwoText = view.findViewById(R.id.text_claim_two);

        /**
         *setTypeface by class
         */
        claimTwoText.setText(((ClaimWorkFlowActivity)getActivity()).setTypeface(getString(R.string.claim_workflow_two)));

    }
}
