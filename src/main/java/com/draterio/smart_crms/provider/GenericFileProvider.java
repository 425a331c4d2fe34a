package com.draterio.smart_crms.provider;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
