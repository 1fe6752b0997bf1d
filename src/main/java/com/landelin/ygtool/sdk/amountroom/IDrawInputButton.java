/*
 * Implements one key of an on-screen numeric keypad that edits a linked EditText directly. The
 * first character of the key's label picks the action on click, and each edit rebuilds the text
 * and places the caret itself.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

class IDrawInputButton extends IDrawInputRawButton
{
    public EditText input_;

    IDrawInputButton( EditText e, Context ctx )
    {
        super(ctx);
        input_ = e;
        this.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // Only the first label character counts; labels starting with anything but a
                // digit, '.' or 'X' do nothing.
                char c = getText().charAt(0);
                if ( c >= '0' && c <= '9' )
                { addNum(c); }
                else if ( c == '.' )
                {  addDot(); }
                else if ( c == 'X' )
                { 	addX(); }
            }
        });
    }

    void addNum(char c)
    {
        CharSequence t = input_.getText();
        // suppress leading 0
        if ( t.length() == 0 && c == '0' )
        { return; }

        inputChar(t, c);
    }

    /**
     * Replaces the selected range with c and puts the caret right after it, e.g. "123" with
     * selection 1..2 and c '9' gives "193", caret at 2.
     */
    void inputChar(CharSequence t, char c)
    {
        int p = input_.getSelectionStart();
        int e = input_.getSelectionEnd();

        CharSequence q1 = t.subSequence(0, p);
        CharSequence q2 = t.subSequence(e, t.length());

        String q = q1.toString() + c;
        int np = q.length();
        q += q2.toString();

        input_.setText(q);
        input_.setSelection(np, np);
    }

    void addDot()
    {
        CharSequence t = input_.getText();
        // Only one decimal point is allowed anywhere in the text, wherever the caret is.
        for ( int i = 0 ; i < t.length() ; i++ )
        { if ( t.charAt(i) == '.' ) { return; } }

        inputChar(t, '.');
    }

    void addX()
    {
        CharSequence t = input_.getText();
        if ( t.length() == 0 )
        { return; }

        int np = input_.getSelectionStart();
        int e = input_.getSelectionEnd();

        // With no selection this acts as backspace, e.g. "12.5" with caret at 4 becomes "12." with
        // caret at 3; a selection is removed whole.
        if ( np == e )
        {
            if ( np == 0 )
            { return; }

            np--;
        }

        CharSequence q1 = t.subSequence(0, np);
        CharSequence q2 = t.subSequence(e, t.length());

        String q = q1.toString();
        np = q.length();
        q += q2.toString();

        input_.setText(q);
        input_.setSelection(np, np);
    }
}
