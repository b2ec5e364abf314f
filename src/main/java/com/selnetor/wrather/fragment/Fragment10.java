package com.selnetor.wrather.fragment;

/**
 * Lists the entries of the chapter at index 9 of the lunyu chapter reply.
 */
public class Fragment10 extends Fragment2 {
    public Fragment10() {
        super(9);
    }
}
