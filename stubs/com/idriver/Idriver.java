// Stand-in for an embedded program's screen (see standin.StubApp).
package com.idriver;

public class Idriver extends standin.StubApp {
}
