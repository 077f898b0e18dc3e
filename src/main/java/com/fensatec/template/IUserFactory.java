/*
 * Supplies the IUser login strategy that UserTemplate runs.
 */
package com.fensatec.template;

public interface IUserFactory {

    IUser getUser();

}
