package com.draterio.smart_crms.network;

public class CallApi {
}
