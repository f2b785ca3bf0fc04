// Stand-in for an embedded program's screen (see standin.StubApp).
package com.idriverB;

public class Idriver extends standin.StubApp {
}
