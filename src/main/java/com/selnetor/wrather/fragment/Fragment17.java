package com.selnetor.wrather.fragment;

/**
 * Lists the entries of the chapter at index 16 of the lunyu chapter reply.
 */
public class Fragment17 extends Fragment2 {
    public Fragment17() {
        super(16);
    }
}
