// Stand-in for an embedded program's screen (see standin.StubApp).
package com.jway.callmaner.activity;

public class AActivity extends standin.StubApp {
}
