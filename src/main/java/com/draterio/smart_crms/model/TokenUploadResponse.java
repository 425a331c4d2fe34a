package com.draterio.smart_crms.model;

/**
 * Reply of gcmid_update.php. No caller reads any field of it.
 */
public class TokenUploadResponse {
}
