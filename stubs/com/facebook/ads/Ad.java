// Stand-in for the Facebook Audience Network SDK, which is not served here: nothing goes over a network.
package com.facebook.ads;

public interface Ad {
}
