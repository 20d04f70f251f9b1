/*
 * Reads the player's level and accuracy from two fields and, on every edit, passes both as Floats
 * to the host activity through OnFragmentInteractionListener, then shows the three strings it
 * returns. A fourth returned string, when present, colours the hit ratio green or red. onAttach
 * takes the listener from the host context and onDetach clears it, so answers come only while
 * attached. The views are looked up in onCreateView, and updateFragment returns early while no
 * view exists.
 */
package se.eltavel.maplecalculator;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Takes the player's level and accuracy and shows what the activity answers for the shown
 * monster: required level, hit ratio and required accuracy.
 */
public class AccuracyFragment extends Fragment {
    /**
     * Set from the host in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    EditText editTextLevel, editTextAccuracy;
    TextView textViewReqLv, textViewHitRatio, textViewReqAcc;

    public interface OnFragmentInteractionListener {
        /**
         * The result is read by index: 0 is the required-level text, 1 the hit ratio, 2 the
         * required accuracy, and an optional 3 is "g" for green or anything else for red.
         */
        String[] onFragmentInputChanged(Float level, Float accuracy);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accuracy, container, false);
        editTextLevel = view.findViewById(R.id.text_level_character);
        editTextAccuracy = view.findViewById(R.id.text_accuracy_character);
        textViewReqLv = view.findViewById(R.id.text_req_level);
        textViewHitRatio = view.findViewById(R.id.text_hit_ratio);
        textViewReqAcc = view.findViewById(R.id.text_req_accuracy);

        // One watcher serves both fields, so editing either one recomputes with both values.
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                updateFragment();
            }
        };
        editTextLevel.addTextChangedListener(tw);
        editTextAccuracy.addTextChangedListener(tw);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface, or this cast throws ClassCastException.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Asks the listener again with the fields as they are; does nothing while the page is not
     * shown or a field is empty.
     */
    public void updateFragment() {
        // Can run before the view exists or after it is gone; an empty field leaves the previous
        // answers on screen.
        if (getView() == null || editTextLevel.length() == 0 || editTextAccuracy.length() == 0) {
            return;
        }
        String[] values = mListener.onFragmentInputChanged(Float.valueOf(editTextLevel.getText().toString()),
                Float.valueOf(editTextAccuracy.getText().toString()));
        textViewReqLv.setText(values[0]);
        textViewHitRatio.setText(values[1]);
        textViewReqAcc.setText(values[2]);
        // Without a fourth element the hit ratio keeps whatever colour it had.
        if (values.length > 3) {
            textViewHitRatio.setTextColor(values[3].equals("g") ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40));
        }
    }
}
