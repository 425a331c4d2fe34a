package com.draterio.smart_crms.model.billing;

public class AddRemarkSubmit {

}
