package com.selnetor.wrather.fragment;

/**
 * Lists the entries of the chapter at index 12 of the lunyu chapter reply.
 */
public class Fragment13 extends Fragment2 {
    public Fragment13() {
        super(12);
    }
}
