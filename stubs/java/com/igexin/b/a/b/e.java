// Stand-in for Getui's obfuscated connection event class (com.igexin.b.a.b.e) that the first-commit
// fragment g receives; the stand-in connection never makes one.
package com.igexin.b.a.b;

public class e {
}
