package com.selnetor.wrather.fragment;

/**
 * Lists the entries of the chapter at index 11 of the lunyu chapter reply.
 */
public class Fragment12 extends Fragment2 {
    public Fragment12() {
        super(11);
    }
}
