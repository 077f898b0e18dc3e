/*
 * Factory that returns a new CNUser on each getUser call.
 */
package com.fensatec.template.factory;

import com.fensatec.template.IUser;
import com.fensatec.template.IUserFactory;
import com.fensatec.template.imp.CNUser;

public class CNUserFactory implements IUserFactory {
    @Override
    public IUser getUser() {
        return new CNUser();
    }
}
