package com.garvetor.dmarketwallet.auth;

import f.b.s;

public interface SessionSource {

    /**
     * The element type is written in full as l.a.d.c.b_2 because it is not imported.
     */
    s<l.a.d.c.b_2> getSessionStream();

}
