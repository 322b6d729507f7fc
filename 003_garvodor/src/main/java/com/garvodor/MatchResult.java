package com.garvodor;
