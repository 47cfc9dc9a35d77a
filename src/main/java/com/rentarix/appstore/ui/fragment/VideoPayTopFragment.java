/*
 * Shows one of two VideoPayRecordFragment children in the fragvpccontent container, chosen by two
 * radio buttons. Both children are built once in afterViewCreated, tagged "canplay" and "timeout",
 * and kept in fields, so each button press passes the same instance again. The "canplay" child is
 * shown first, and handleClick then switches by the id of the clicked view.
 */
package com.rentarix.appstore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.BindView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.base.BaseQuabevikFragment;
import com.rentarix.appstore.ui.base.OkHttpBaseFragment;

public class VideoPayTopFragment extends OkHttpBaseFragment {


	@BindView(R.id.canplaybtn)
	RadioButton mCanPlayRbtn;

	@BindView(R.id.noplaybtn)
	RadioButton mNoplayRbtn;

    private BaseQuabevikFragment canPlayFragment;
    private BaseQuabevikFragment noPlayFragment;
    
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.frag_videotoprecord, null);
	}

	@Override
	protected void afterViewCreated(View view) {
		super.afterViewCreated(view);

        canPlayFragment = new VideoPayRecordFragment();
        canPlayFragment.setTag("canplay");
        noPlayFragment = new VideoPayRecordFragment();
        noPlayFragment.setTag("timeout");

        // Both buttons share the fragment as their listener, so one method has to tell them apart
        // by view id.
        mCanPlayRbtn.setOnClickListener(this);
        mNoplayRbtn.setOnClickListener(this);

        showFragment(canPlayFragment);

	}

	@Override
	public void handleClick(View view)
	{
	    super.handleClick(view);

	    int id = view.getId();

	    switch (id)
	    {
	    case  R.id.canplaybtn:
	        showFragment(canPlayFragment);
	        break;

	    case  R.id.noplaybtn:
	        showFragment(noPlayFragment);
	        break;

	    // Ids other than the two buttons leave the shown child unchanged.
	    default:
	        break;
	    }


	}

	public void showFragment(BaseQuabevikFragment fragment){
		switchFragment(R.id.fragvpccontent, fragment);
	}
}
