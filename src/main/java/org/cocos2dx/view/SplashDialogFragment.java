/*
 * Shows the activity_splash layout as a full-screen, transparent dialog with no title, which the
 * Back key cannot close. onCreateView clears the window background and sizes the window to match
 * its parent before inflating. onStart sets the size again after super.onStart has shown the
 * dialog. show ignores an IllegalStateException, and dismissDialog dismisses only while an
 * activity is attached and not finishing.
 */
package org.cocos2dx.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dl.hellomicro.R;

public class SplashDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        //设置窗口背景为透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置窗口大小，铺满屏幕
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return inflater.inflate(R.layout.activity_splash, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes Back so the user cannot dismiss the splash; any other
                // key returns false and keeps its default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        //修改dialog的大小，铺满屏幕
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If showing throws IllegalStateException, the exception is swallowed and the dialog
            // simply does not appear.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    public void dismissDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // dismissAllowingStateLoss lets the dismissal go through even after the activity has
            // saved its state.
            super.dismissAllowingStateLoss();
        }
    }
}
