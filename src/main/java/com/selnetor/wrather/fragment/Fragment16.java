package com.selnetor.wrather.fragment;

/**
 * Lists the entries of the chapter at index 15 of the lunyu chapter reply.
 */
public class Fragment16 extends Fragment2 {
    public Fragment16() {
        super(15);
    }
}
