package com.selnetor.wrather.fragment;

/**
 * Lists the entries of the chapter at index 13 of the lunyu chapter reply.
 */
public class Fragment14 extends Fragment2 {
    public Fragment14() {
        super(13);
    }
}
