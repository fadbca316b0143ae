/*
 * Keeps a stored list of UserDetailsService entries and shows its size as the launcher icon badge.
 * Both static helpers load the list through SessionManager, change it, save it back, and then set
 * the badge to the new size.
 */
package com.valtezo.elsoltana.model;

import android.content.Context;

import com.valtezo.elsoltana.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class PadingSizeClass {
    List<UserDetailsService> userDetailsService = new ArrayList<>();

    public List<UserDetailsService> getUserDetailsService() {
        return userDetailsService;
    }

    public void setUserDetailsService(List<UserDetailsService> userDetailsService) {
        this.userDetailsService = userDetailsService;
    }

    /**
     * Appends without checking for an entry with the same request id, so adding one twice raises
     * the count by two.
     */
    public static void AddUserDetail(UserDetailsService userDetailsService, Context context){
        SessionManager sessionManager=new SessionManager(context);
        PadingSizeClass pad=sessionManager.getPad();
        pad.getUserDetailsService().add(userDetailsService);
        sessionManager.setPad(pad);
        ShortcutBadger.applyCount(context,pad.getUserDetailsService().size());
    }

    public static void RemoveUserDetail(UserDetailsService userDetailsService, Context context){
        SessionManager sessionManager=new SessionManager(context);
        PadingSizeClass pad=sessionManager.getPad();
        List<UserDetailsService> s=pad.getUserDetailsService();
        // Survivors go into a new list instead of being removed during iteration. Every entry with
        // an equal request id is dropped, and a stored entry whose request id is null throws
        // NullPointerException.
        List<UserDetailsService> newservices=new ArrayList<>();
        for(UserDetailsService userDetailsService1:s){
            if(!userDetailsService1.getRequestID().equals(userDetailsService.getRequestID())){
                newservices.add(userDetailsService1);
            }
        }
        pad.setUserDetailsService(newservices);
        sessionManager.setPad(pad);
        ShortcutBadger.applyCount(context,pad.getUserDetailsService().size());
    }
}
