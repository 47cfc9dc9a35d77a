/*
 * Starts each of the three account screens under Robolectric and drives its phone field, delete
 * icon and password check box through checkForm. The three tests differ only in the screen class
 * and the phone field's id. checkForm reads views only after the main looper has run the bindings'
 * first pass. findCheckBox walks the content view tree depth first because the password box cannot
 * be found by id.
 */
package com.rentarix.appstore.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;
import com.rentarix.appstore.ui.activity.GetbackPwdActivity;
import com.rentarix.appstore.ui.activity.LoginActivity;
import com.rentarix.appstore.ui.activity.RegisterActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The three account forms get their views' events through their bindings: focus and typing show
 * the phone's delete icon, the icon clears the phone, and the check box shows the password.
 */
@RunWith(RobolectricTestRunner.class)
public class FormBindingTest extends AppHost {

    @Test
    public void loginFormReachesItsHandler() {
        checkForm(LoginActivity.class, R.id.et_username);
    }

    @Test
    public void signUpFormReachesItsListener() {
        checkForm(RegisterActivity.class, R.id.et_phonenum);
    }

    @Test
    public void resetFormReachesItsListener() {
        checkForm(GetbackPwdActivity.class, R.id.et_phonenum);
    }

    /**
     * Focus is cleared and then requested so that a focus change fires even if setup already
     * focused the field. Typed text must then make the delete icon visible, and clicking the icon
     * must leave the phone text empty.
     */
    private static void checkForm(Class<? extends Activity> screen, int phoneId) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Advances the paused main looper by 100 ms so that posted binding work has run before any
        // view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the bindings' first pass
        EditText phone = activity.findViewById(phoneId);
        View delete = activity.findViewById(R.id.iv_tel_delete);
        phone.clearFocus();
        phone.requestFocus();
        phone.setText("13800000000");
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("", phone.getText().toString());

        // Clicking the check box switches the password field's transformation; a
        // HideReturnsTransformationMethod means the password shows as plain text.
        findCheckBox((ViewGroup) activity.findViewById(android.R.id.content)).performClick();
        EditText password = activity.findViewById(R.id.et_pwd);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }

    /** The password box has no id; it is the one check box that is not cb_agree. */
    private static CheckBox findCheckBox(ViewGroup group) {
        // The search is depth first in child order, so the first matching check box at any depth
        // wins. It returns null when the tree holds none, and the caller's click then throws a
        // NullPointerException.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CheckBox && child.getId() != R.id.cb_agree) {
                return (CheckBox) child;
            }
            if (child instanceof ViewGroup) {
                CheckBox found = findCheckBox((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
