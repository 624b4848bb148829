// Stand-in for Getui's obfuscated received-data class (com.igexin.b.a.b.a.a.k) that the first-commit
// fragment g hands on; the stand-in connection never receives any.
package com.igexin.b.a.b.a.a;

public class k {
}
