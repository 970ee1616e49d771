/*
 * Gives each fragment the same view setup as BaseActivity and forwards wait-dialog calls to the
 * host activity's single dialog.
 */
package com.brinonex.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

/**
 * Base of every page: view from getLayoutId(), @ViewInject fields injected, then initParams();
 * the wait dialog of its activity.
 */
public abstract class BaseFragment extends Fragment {

	protected Context mContext;

	protected abstract int getLayoutId();

	protected abstract void initParams();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// The view is not attached here, because the fragment manager adds the returned view to
		// the container itself.
		View view = inflater.inflate(getLayoutId(), container, false);
		ViewUtils.inject(this, view);
		initParams();
		return view;
	}

	public void showWaitDialog(String msg, boolean cancelable, String tag) {
		// When the host is not a BaseActivity, or the fragment is detached and getActivity is
		// null, this call does nothing.
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).showWaitDialog(msg, cancelable, tag);
		}
	}

	public void dismissDialog() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).dismissDialog();
		}
	}
}
