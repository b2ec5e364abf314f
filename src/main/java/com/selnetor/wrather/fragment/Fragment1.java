package com.selnetor.wrather.fragment;

/**
 * Lists the entries of the chapter at index 0 of the lunyu chapter reply.
 */
public class Fragment1 extends Fragment2 {
    public Fragment1() {
        super(0);
    }
}
