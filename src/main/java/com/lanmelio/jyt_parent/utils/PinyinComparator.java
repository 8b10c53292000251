/*
 * Orders contacts by their alpha key string. "@" is placed before every other key and "#" after
 * every other key, and all other keys compare lexicographically.
 */
package com.lanmelio.jyt_parent.utils;

import com.lanmelio.jyt_parent.bean.ContactFriendBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactFriendBean>{

    @Override
    public int compare(ContactFriendBean o1, ContactFriendBean o2) {
        if (o1.getAlpha().equals(o2.getAlpha())) {
            return 0;
        } else if (o1.getAlpha().equals("@") || o2.getAlpha().equals("#")) {
            return -1;
        } else if (o1.getAlpha().equals("#") || o2.getAlpha().equals("@")) {
            return 1;
        } else {
            return o1.getAlpha().compareTo(o2.getAlpha());
        }
    }
}
