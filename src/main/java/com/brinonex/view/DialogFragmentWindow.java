package com.brinonex.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brinonex.R;
import com.brinonex.activity.InvestFragment1;
import com.brinonex.utils.LogM;

/**
 * The earnings calculator window of the product detail: a full-width dialog at the bottom of the
 * screen holding InvestFragment1, which gets this window's own arguments ("showWhich").
 * The detail builds it once and shows it again on every tap; each show builds a new page, which
 * reads the product as the detail holds it at that moment.
 */
public class DialogFragmentWindow extends DialogFragment {

    private static final String PAGE_TAG = "page";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_window, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPage();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.AnimationDownFade);
        }
    }

    /**
     * Shows page {@code index} (0 from the calculator entries, 1 from ActivityEvent 15). Only the
     * calculator page (InvestFragment1) exists in this project, so every index shows it; a page
     * already showing is kept as it is.
     */
    public void setCurrentFragment(int index) {
        LogM.LOGI("devlog", "DialogFragmentWindow setCurrentFragment " + index);
        if (getView() != null) {
            showPage();
        }
    }

    private void showPage() {
        FragmentManager fm = getChildFragmentManager();
        if (fm.findFragmentByTag(PAGE_TAG) != null) {
            return;
        }
        InvestFragment1 page = new InvestFragment1();
        page.setArguments(getArguments() != null ? new Bundle(getArguments()) : new Bundle());
        fm.beginTransaction().replace(R.id.fl_dialog_page, page, PAGE_TAG).commit();
    }
}
