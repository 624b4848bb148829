// Stand-in for Getui's obfuscated connection listener (com.igexin.b.a.b.a.a.a.c) that the first-commit
// fragment g implements: data received, an event, an error.
package com.igexin.b.a.b.a.a.a;

public interface c {

    void a(com.igexin.b.a.b.a.a.k data);

    void a(com.igexin.b.a.b.e event);

    void a(Exception ex);
}
