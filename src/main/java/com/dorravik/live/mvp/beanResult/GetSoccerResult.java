/*
 * Package-private class with no fields and an empty public constructor.
 */
package com.dorravik.live.mvp.beanResult;

class GetSoccerResult {
    public GetSoccerResult() {}
}
