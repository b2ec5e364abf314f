package com.selnetor.wrather.fragment;

/**
 * Lists the entries of the chapter at index 14 of the lunyu chapter reply.
 */
public class Fragment15 extends Fragment2 {
    public Fragment15() {
        super(14);
    }
}
