/*
 * First claim-workflow page. onCreateView inflates its layout, and onViewCreated fills two text
 * views, a cashless notice and step one, with string resources passed through the host's
 * setTypeface. Because getActivity() is cast to ClaimWorkFlowActivity, any other host throws
 * ClassCastException.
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

public class ClaimWorkFlowOneFragment extends Fragment {

    View rootView;
    TextView cashlessText,claimOneText;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_claimworkflowone,container,false);
        // Marks this fragment as taking part in the host's options menu.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /**
         * find view
         * **/
        cashlessText = view.findViewById(R.id.text_chashless);
        // Looked up in the view passed to onViewCreated, which is the same inflated layout that
        // onCreateView returned.
        claimOneText = view.findViewById(R.id.text_claim_one);

        /**
         *setTypeface by class
         */
        cashlessText.setText(((ClaimWorkFlowActivity)getActivity()).setTypeface(getString(R.string.claim_workflow_cashless)));
        claimOneText.setText(((ClaimWorkFlowActivity)getActivity()).setTypeface(getString(R.string.claim_workflow_one)));
    }
}
