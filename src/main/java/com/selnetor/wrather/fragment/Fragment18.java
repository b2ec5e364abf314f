package com.selnetor.wrather.fragment;

/**
 * Lists the entries of the chapter at index 17 of the lunyu chapter reply.
 */
public class Fragment18 extends Fragment2 {
    public Fragment18() {
        super(17);
    }
}
