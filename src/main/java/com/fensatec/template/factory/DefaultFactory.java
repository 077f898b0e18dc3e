/*
 * Factory that returns a new DefaultUser, whose login has no effect.
 */
package com.fensatec.template.factory;

import com.fensatec.template.IUser;
import com.fensatec.template.IUserFactory;
import com.fensatec.template.imp.DefaultUser;

public class DefaultFactory implements IUserFactory {
    @Override
    public IUser getUser() {
        return new DefaultUser();
    }
}
