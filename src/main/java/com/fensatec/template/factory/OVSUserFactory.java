/*
 * Factory that returns a new OVSUser on each getUser call.
 */
package com.fensatec.template.factory;

import com.fensatec.template.IUser;
import com.fensatec.template.IUserFactory;
import com.fensatec.template.imp.OVSUser;

public class OVSUserFactory implements IUserFactory {
    @Override
    public IUser getUser() {
        return new OVSUser();
    }
}
