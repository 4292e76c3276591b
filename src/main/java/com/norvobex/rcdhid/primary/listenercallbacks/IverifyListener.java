package com.norvobex.rcdhid.primary.listenercallbacks;

import com.norvobex.rcdhid.bean.ServerLoginResult;

import java.util.Map;

public interface IverifyListener {
    /** Extra entries for the login JSON that the game gets. */
    Map<String, String> onVerifySuccess(ServerLoginResult result);
}
