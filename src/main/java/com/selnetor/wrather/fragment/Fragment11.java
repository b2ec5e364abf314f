package com.selnetor.wrather.fragment;

/**
 * Lists the entries of the chapter at index 10 of the lunyu chapter reply.
 */
public class Fragment11 extends Fragment2 {
    public Fragment11() {
        super(10);
    }
}
