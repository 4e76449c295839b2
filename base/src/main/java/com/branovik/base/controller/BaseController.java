/*
 * Base controller that gives each subclass its entity's manager, injected by Spring, as
 * baseService.
 */
package com.branovik.base.controller;

import com.branovik.base.manager.BaseManager;

import org.springframework.beans.factory.annotation.Autowired;

public class BaseController<S extends BaseManager<T>, T> {

    @Autowired
    protected S baseService;
}
