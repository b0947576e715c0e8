package net.telrario.barcode.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.Calendar;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: inflates getLayoutId() and binds the ButterKnife fields of the
 * subclass. mContext is the host activity from onAttach on.
 */
public abstract class AbsBaseFragment extends Fragment {

    protected Context mContext;

    public abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /** Whether the time falls on the current calendar day, in the default time zone. */
    protected boolean isToday(long timestamp) {
        Calendar day = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        day.setTimeInMillis(timestamp);
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    protected void setActionbarTitle(String title) {
        if (!(getActivity() instanceof AppCompatActivity)) return;
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.setTitle(title);
    }
}
