/*
 * Fifth claim-workflow page. It inflates its layout in onCreateView, then in onViewCreated fills a
 * noted text and the step-five text with string resources passed through the host's setTypeface.
 * The cast requires ClaimWorkFlowActivity as host; any other activity throws ClassCastException.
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

public class ClaimWorkFlowFifthFragment extends Fragment {
    View rootView;
    TextView notedText,claimFiveText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_claimworkflowfifth,container,false);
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
        notedText = view.findViewById(R.id.text_noted);
        // These lookups search the view returned by onCreateView, which is passed in here.
        claimFiveText = view.findViewById(R.id.text_claim_five);

        /**
         *setTypeface by class
         */
        notedText.setText(((ClaimWorkFlowActivity)getActivity()).setTypeface(getString(R.string.clail_workflow_noted)));
        claimFiveText.setText(((ClaimWorkFlowActivity)getActivity()).setTypeface(getString(R.string.claim_workflow_five)));
    }
}
