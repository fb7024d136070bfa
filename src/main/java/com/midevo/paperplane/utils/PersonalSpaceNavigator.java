/*
 * Opens the personal space screen for a user, passing the user object and a "sex" extra as a
 * double. A string value becomes 1 or 2, a number passes through, and a null value leaves the
 * extra out.
 */
package com.midevo.paperplane.utils;

import android.content.Context;
import android.content.Intent;

import com.midevo.paperplane.account.person.PersonalSpaceFragment;
import com.midevo.paperplane.network.model.Userinfo;

public class PersonalSpaceNavigator {


    public static void openPersonalSpace(Context context, Userinfo userinfo) {
        Intent intent = new Intent(context, PersonalSpaceFragment.class);
        intent.putExtra("user", userinfo);
        if (userinfo.getSex() instanceof String) {
            String sex = (String) userinfo.getSex();
            // Only "male" maps to 1; any other string, empty included, maps to 2.
            double sexInt = sex.equals("male") ? 1 : 2;
            intent.putExtra("sex", sexInt);
        } else if (userinfo.getSex() != null) {
            // Any number (a Double from Gson, an Integer from a typed reply); without one the
            // screen takes 2.
            double sexInt = ((Number) userinfo.getSex()).doubleValue();
            intent.putExtra("sex", sexInt);
        }
        context.startActivity(intent);
    }

}
